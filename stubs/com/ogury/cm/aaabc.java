// Stand-in for the consent SDK's TCF version 1 model (used by com/ogury/cm/aaabb.java).
package com.ogury.cm;

public class aaabc implements aaaba {
}
