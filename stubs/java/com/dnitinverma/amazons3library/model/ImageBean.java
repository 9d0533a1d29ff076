// Stand-in for the upload library's file description (no registry serves it), written from the
// app's calls: the caller sets id, name and the local path, the upload sets the server URL.
package com.dnitinverma.amazons3library.model;

public class ImageBean {

    private String id;
    private String name;
    private String imagePath;
    private String serverUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
