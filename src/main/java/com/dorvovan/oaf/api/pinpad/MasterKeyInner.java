/*
 * Carries master-key fields that PinPadByteUtil reads directly through package access; each
 * constructor fills only its own fields and leaves the others at 0.
 */
package com.dorvovan.oaf.api.pinpad;

/** A master key as it goes to the reader. */
public class MasterKeyInner {

    int index;
    int length;
    byte[] key;
    int encKeyIndex;
    int algorithmMode;
    int reserved;

    /** Plain load: key at index, length 1 meaning the key was pre-encrypted with the built-in key. */
    public MasterKeyInner(int index, int length, byte[] key) {
        this.index = index;
        // Stored as given, and masterKeyToBytes writes it as a single byte.
        this.length = length;
        this.key = key;
    }

    /** Encrypted load: key for index, encrypted under the key at encKeyIndex. */
    public MasterKeyInner(int index, byte[] key, int encKeyIndex, int algorithmMode, int reserved) {
        this.index = index;
        this.key = key;
        // Derived from the key: a 16-byte key gives 16 and a null key gives 0.
        this.length = key == null ? 0 : key.length;
        this.encKeyIndex = encKeyIndex;
        this.algorithmMode = algorithmMode;
        this.reserved = reserved;
    }
}
