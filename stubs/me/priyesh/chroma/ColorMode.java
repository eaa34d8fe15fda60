// Stand-in for the Chroma colour picker, which no registry serves: the colour modes the app asks for.
package me.priyesh.chroma;

public enum ColorMode {
    /**
     * Chroma also defines other modes besides RGB.
     */
    RGB
}
