package com.belteria.common;

public class TxNetGameManager {

}
