/*
 * Holds a public key as either X.509-encoded bytes or an X509EncodedKeySpec, converting lazily
 * between the two. Each setter clears the other form, so the matching getter rebuilds it from the
 * one last set and the two never disagree.
 */
package net.lannevio.copymaster.convert;

import java.security.spec.X509EncodedKeySpec;

public class KeyPacket {

    protected int version;

    protected int type;

    protected X509EncodedKeySpec keySpec;

    protected byte[] encodedKey;

    public boolean enabled = false;

    /**
     * Builds the byte form from keySpec on first call and caches it; one of the two forms must
     * already be set.
     */
    public byte[] getEncodedKey() {
        if(encodedKey == null) {
            this.encodedKey = keySpec.getEncoded();
        }
        return encodedKey;
    }

    public X509EncodedKeySpec getKeySpec() {
        if(keySpec == null) {
            keySpec = new X509EncodedKeySpec(encodedKey);
        }
        return keySpec;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setEncodedKey(byte[] encodedKey) {
        this.keySpec = null;
        this.encodedKey = encodedKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The defaults are version 1 and type 5.
     */
    public KeyPacket() {
        this.version = 1;
        this.type = 5;
    }

    public KeyPacket(int version, int type) {
        this.version = version;
        this.type = type;
    }

    public void setKeySpec(X509EncodedKeySpec keySpec) {
        this.encodedKey = null;
        this.keySpec = keySpec;
    }

    public void setType(int type) {
        this.type = type;
    }
}
