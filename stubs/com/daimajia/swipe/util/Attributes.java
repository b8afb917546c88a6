// Stand-in for the swipe library's modes (com.daimajia.swipe.util.Attributes): Single keeps at most one row open.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode { Single, Multiple }
}
