// Stand-in for the Gensee SDK's com.gensee.routine.LiveodItem (a media file played into a room); only a callback parameter here.
package com.gensee.routine;

public class LiveodItem {
}
