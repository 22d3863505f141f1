// Stand-in for the Tencent (TxNet) channel SDK's manager: a type only; PipActivity never makes one.
package com.belteria.common;

public class TxNetGameManager {
}
