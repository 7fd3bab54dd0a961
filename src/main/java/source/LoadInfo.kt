/*
 * A type with no state that stands for load information.
 */
package source

class LoadInfo
