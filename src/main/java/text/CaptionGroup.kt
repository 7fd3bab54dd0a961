/*
 * A caption group type with no state, passed to PlayerListener.onCaptions.
 */
package text

class CaptionGroup
