package com.android.googleplay;

public class Inventory {

}
