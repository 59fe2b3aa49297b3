/*
 * Wraps a byte array as an immutable value: copyOf copies the input, toByteArray hands out a fresh
 * copy, and equals and hashCode go by content, so two instances built from equal arrays compare
 * equal and hash alike.
 */
package com.google.android.gms.internal.firebase_auth_api;

import java.util.Arrays;

public final class ByteString {

    private final byte[] data;

    // Copies the first length bytes; the offset is not used.
    private ByteString(byte[] bytes, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(bytes, 0, this.data, 0, length);
    }

    public static ByteString copyOf(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        // Null input is rejected above with a message, so data is never null afterwards.
        return new ByteString(data, 0, data.length);
    }

    public final int size() {
        return this.data.length;
    }

    public final byte[] toByteArray() {
        // A new array is returned on every call, so changes the caller makes to it do not reach
        // the stored bytes.
        final byte[] result = new byte[this.data.length];
        System.arraycopy(this.data, 0, result, 0, this.data.length);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ByteString)) {
            return false;
        }
        ByteString bytes = (ByteString) o;
        return Arrays.equals(bytes.data, this.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return "Bytes(" + Hex.encode(data) + ")";
    }
}
