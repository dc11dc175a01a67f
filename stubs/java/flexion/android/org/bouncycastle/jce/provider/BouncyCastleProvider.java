package flexion.android.org.bouncycastle.jce.provider;

import java.security.Provider;

/**
 * Stand-in for the renamed BouncyCastle provider that PbeCipher loads on Android: a provider
 * named "BC" that hands on to every algorithm of the served BouncyCastle provider.
 */
public class BouncyCastleProvider extends Provider {

    public BouncyCastleProvider() {
        super("BC", "1.87", "BouncyCastle, under the name the app loads");
        putAll(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }
}
