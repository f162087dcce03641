// Stand-in for the Gensee SDK's com.gensee.callback.IDocCallBack: documents opened and closed in a room.
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public interface IDocCallBack {
    void onDocClosed(int docId);

    void onDocGotoAnimation(int docId, int pageId, int step);

    void onDocGotoPage(int docId, int pageId, int step);

    void onDocJoinConfirm(boolean confirmed);

    void onDocOpened(PduDoc doc);

    void onDocPageReady(int docId, PduPage page, byte[] data);

    void onDocPageSize(int width, int height);

    void onDocPublish(int docId, boolean published, boolean first, boolean second);

    void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);

    void onDocRemoveAnno(int docId, int pageId, long annoId);

    void onDocRename(int docId, String name);

    void onDocSavedOnServer(int docId, boolean saved, boolean first);

    void onDocUploadStatus(String docName, int status, int progress);

    void onPageChanged(int docId, int pageId, int step, int total);
}
