// Stand-in for the CCB pay SDK's pay base class.
package com.symetor.ccbrailwaypay.pay;

public abstract class CcbBasePay {
    public abstract void pay();
}
