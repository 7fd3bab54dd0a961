/*
 * Holds the sample lists that SEI payloads are copied into.
 */
package parsing

import cues.BitPoint

class SeiReader(val outputs: List<MutableList<BitPoint>>)
