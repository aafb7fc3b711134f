/*
 * Declares an empty abstract class in the simulation posting package.
 */
package com.seldatix.ir.core.posting.simulation;

public abstract class SimulationTermPostingIterator {

}
