/*
 * Holds string secrets in a map keyed by numeric id, storing only the AES ciphertext of each
 * value's UTF-8 bytes, made with the key given at construction. Adding draws the next id and then
 * encrypts through the same path as an update. Reading decrypts on demand and gives null for an
 * unknown or deleted id.
 */
package com.syratec.db.vault;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

// Secrets AES-encrypted in memory, ids from 1.
public class CustomerVault {

    private final SecretKey key;
    private final Map<Long, byte[]> secrets = new HashMap<>();
    private long lastId;

    public CustomerVault(SecretKey key) {
        this.key = key;
    }

    private byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    public long addNewSecret(String value) throws Exception {
        // The pre-increment makes the first id 1. The counter only grows, so deleting a secret
        // never frees its id for reuse.
        updateSecret(++lastId, value);
        return lastId;
    }

    public void updateSecret(long id, String value) throws Exception {
        secrets.put(id, crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)));
    }

    public void deleteSecret(long id) {
        secrets.remove(id);
    }

    public String getSecret(long id) throws Exception {
        byte[] data = secrets.get(id);
        return data == null ? null : new String(crypt(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }
}
