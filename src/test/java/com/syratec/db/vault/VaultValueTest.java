/*
 * Checks how VaultValue moves a secret between the vault and a plain-text column. row() binds the
 * value's two parameters into an H2 "SELECT ?, ?" through ODBCAccess and reads them back as
 * "first,second". The tests expect encrypted mode to bind an empty value with the vault id, and
 * plain-text mode to bind the value with a null id.
 */
package com.syratec.db.vault;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.re.common.ODBCAccess;

public class VaultValueTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts with an empty
     * vault whose ids begin at 1.
     */
    private final CustomerVault vault = new CustomerVault(new SecretKeySpec(new byte[16], "AES"));
    private final VaultValue value = new VaultValue(new VaultAttribute());

    private String row() throws Exception {
        // An unnamed H2 in-memory database is private to this one connection and disappears with
        // it.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:");
                PreparedStatement ps = c.prepareStatement("SELECT ?, ?")) {
            ODBCAccess db = new ODBCAccess(ps);
            value.addValue(1, db);
            value.addVaultId(2, db);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getObject(1) + "," + rs.getObject(2);
        }
    }

    @Test
    public void storesUpdatesAndDeletesSecret() throws Exception {
        value.updateEncrypted(vault);
        value.setValue("4111");
        value.updateEncrypted(vault);
        assertEquals(",1", row());
        assertEquals("4111", value.getValue(vault));
        value.setUpdatedValue("5500");
        value.updateEncrypted(vault);
        assertEquals("5500", vault.getSecret(1));
        value.setUpdatedValue(null);
        value.updateEncrypted(vault);
        assertNull(vault.getSecret(1));
        assertFalse(value.hasValue());
    }

    @Test
    public void switchesToPlainText() throws Exception {
        value.setValue("4111");
        value.updateEncrypted(vault);
        value.updatePlainText(vault);
        assertEquals("4111,null", row());
        value.updateEncrypted(vault);
        value.setUpdatedValue("5500");
        value.updatePlainText(vault);
        // The id is 2 because the first switch to plain text deleted id 1 without resetting the
        // vault's counter.
        assertNull(vault.getSecret(2));
        assertEquals("5500,null", row());
        assertEquals("5500", value.getValue(vault));
    }
}
