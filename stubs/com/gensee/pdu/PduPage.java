// Stand-in for the Gensee SDK's com.gensee.pdu.PduPage (a document page); only a callback parameter here.
package com.gensee.pdu;

public class PduPage {
}
