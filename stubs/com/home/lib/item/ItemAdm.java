// Stand-in for the ad-config library com.home.lib (not served here): the stored ad item.
package com.home.lib.item;

public class ItemAdm {
    /** Banner id, with "hu" where the ad unit id has "/". */
    public String bn;
}
