// Stand-in for the upload library's callback interface (no registry serves it), written from the
// app's implementation of it in AudioVisualizerModel. Every method is called on the main thread.
package com.dnitinverma.amazons3library.interfaces;

import com.dnitinverma.amazons3library.model.ImageBean;

public interface AmazonCallback {

    /** The file is stored; imageBean.getServerUrl() is where it is served from. */
    void uploadSuccess(ImageBean imageBean);

    /** The storage server answered but refused the file. */
    void uploadFailed(ImageBean imageBean);

    /** The file's bytes have been sent. */
    void uploadProgress(ImageBean imageBean);

    /** The upload could not be done (no file, no connection, ...). */
    void uploadError(Exception e, ImageBean imageBean);
}
