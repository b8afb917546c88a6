// Stand-in for the consent SDK's consent model type (used by com/ogury/cm/aaabb.java).
package com.ogury.cm;

public interface aaaba {
}
