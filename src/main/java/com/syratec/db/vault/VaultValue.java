/*
 * Holds one attribute's value, either as plain text in a database field or as a secret kept in a
 * CustomerVault and referenced by a vault id. A pending updated value, once set, wins over the
 * current one. updateEncrypted or updatePlainText applies it, and addValue and addVaultId then
 * write the resulting text and id into statement parameters.
 */
package com.syratec.db.vault;

import java.sql.Types;

import com.re.common.ODBCAccess;

public class VaultValue {

    private final VaultAttribute attribute;
    private String value;
    private String updatedValue;
    /**
     * Separates "no update" from an update to an empty string, which deletes the secret.
     */
    private boolean updatedValueSet;

    /**
     * Zero or less means no secret is stored.
     */
    private long vaultId;

    public VaultValue(VaultAttribute attribute) {
        this.attribute = attribute;
    }

    public VaultAttribute getAttribute() {
        return attribute;
    }

    public boolean hasVaultId() {
        return vaultId > 0;
    }

    public void setValue(String value) {
        this.value = Util.maskNull(value);
    }

    public void setVaultId(long vaultId) {
        this.vaultId = vaultId;
    }

    public void setUpdatedValue(String updatedValue) {
        this.updatedValue = Util.maskNull(updatedValue);
        this.updatedValueSet = true;
    }

    private void removeEncrypted(CustomerVault vault) throws Exception {
        vault.deleteSecret(vaultId);
        // The reset makes hasVaultId false, so addVaultId writes NULL.
        vaultId = 0L;
    }

    private void updateEncrypted(CustomerVault vault, String value) throws Exception {
        if (hasVaultId()) {
            vault.updateSecret(vaultId, value);
        } else {
            vaultId = vault.addNewSecret(value);
        }
    }

    public void updateEncrypted(CustomerVault vault) throws Exception {
        if (updatedValueSet) {
            // An empty update removes the secret instead of storing an empty one.
            if (!updatedValue.isEmpty()) {
                updateEncrypted(vault, updatedValue);
            } else {
                removeEncrypted(vault);
            }
        } else if (!Util.maskNull(value).isEmpty()) {
            updateEncrypted(vault, value);
        }
        // Cleared so plain text is not written next to the secret; getValue then reads it back
        // from the vault.
        value = "";
    }

    public void updatePlainText(CustomerVault vault) throws Exception {
        // Switching to plain text moves any secret to the value; addVaultId then writes NULL.
        if (hasVaultId()) {
            value = getValue(vault);
            vault.deleteSecret(vaultId);
            vaultId = 0L;
        }
        // Applied after the secret is read, so a pending update overrides the moved value.
        if (updatedValueSet) {
            value = updatedValue;
        }
    }

    public void addValue(int pidx, ODBCAccess db) {
        db.SetField(pidx, value);
    }

    public void addVaultId(int pidx, ODBCAccess db) {
        if (hasVaultId()) {
            db.SetField(pidx, vaultId);
        } else {
            db.SetNull(pidx, Types.BIGINT);
        }
    }

    /**
     * A stored secret takes priority over the text field whenever an id is present.
     */
    public String getValue(CustomerVault vault) throws Exception {
        if (hasVaultId()) {
            return Util.maskNull(vault.getSecret(vaultId));
        }
        return Util.maskNull(value);
    }

    public boolean hasValue() {
        return hasVaultId() || !Util.maskNull(value).isEmpty();
    }
}
