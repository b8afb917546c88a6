// Stand-in for the consent SDK's configuration (com.ogury.cm.OguryCmConfig).
package com.ogury.cm;

public class OguryCmConfig {
}
