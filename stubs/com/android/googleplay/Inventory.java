// Stand-in for Google Play billing's inventory (com.android.googleplay): a type only; nothing queries it.
package com.android.googleplay;

public class Inventory {
}
