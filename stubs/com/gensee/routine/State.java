// Stand-in for the Gensee SDK's com.gensee.routine.State (a room's publish state); only a callback parameter here.
package com.gensee.routine;

public class State {
}
