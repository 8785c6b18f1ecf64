/*
 * Declares an empty class with no fields or methods.
 */
package com.syratec.db.vault;

public class VaultAttribute {
}
