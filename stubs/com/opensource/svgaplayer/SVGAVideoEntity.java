// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written for this project. The SVGA renderer
// is not rebuilt here: an entity holds no frames.
package com.opensource.svgaplayer;

/**
 * A parsed animation. This stand-in parses nothing, so every entity is empty.
 */
public class SVGAVideoEntity {
}
