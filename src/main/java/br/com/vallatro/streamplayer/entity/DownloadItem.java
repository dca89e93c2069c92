/*
 * A plain holder filled once through its constructor; of its fields only the id, the title and the
 * DownloadManager id are read back, by ToastService and the tests.
 */
package br.com.vallatro.streamplayer.entity;

/**
 * A download that DownloadManager is still running, kept by Hawk in the list "my_downloads_temp"
 * until ToastService hears that its job is complete.
 */
public class DownloadItem {

    private Integer id;
    private String title;
    private String type;
    private String path;
    private String image;
    private String duration;
    private String size;
    private Integer element;
    /**
     * The id DownloadManager returned for the job; ToastService compares it with each completion
     * broadcast's EXTRA_DOWNLOAD_ID to find this item.
     */
    private long downloadid;

    public DownloadItem(Integer id, String title, String type, String path, String image, String duration, String size, Integer element, long downloadid) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.path = path;
        this.image = image;
        this.duration = duration;
        this.size = size;
        this.element = element;
        this.downloadid = downloadid;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getDownloadid() {
        return downloadid;
    }
}
