// Stand-in for the Gensee SDK's com.gensee.pdu.AbsAnno (an annotation on a page); only a callback parameter here.
package com.gensee.pdu;

public class AbsAnno {
}
