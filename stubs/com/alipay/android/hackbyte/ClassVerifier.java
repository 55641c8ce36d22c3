// Stand-in for the mobile framework's ClassVerifier marker class (the framework is not part of this program).
package com.alipay.android.hackbyte;

public class ClassVerifier {
}
