// Stand-in for the secure-input SDK's result: the encrypted value and the encrypted client random.
package cfca.mobile.sip;

public class SipResult {
    public String encryptedValue;
    public String encryptedClientRandom;

    public String getEncryptPassword() {
        return encryptedValue;
    }

    public String getEncryptRandomNum() {
        return encryptedClientRandom;
    }
}
