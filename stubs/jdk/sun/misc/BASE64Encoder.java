// Stand-in for the JDK's removed sun.misc.BASE64Encoder: encode(byte[]) via java.util.Base64 (no line breaks).
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
