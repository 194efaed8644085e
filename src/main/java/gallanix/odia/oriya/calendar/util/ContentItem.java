/*
 * Plain holder for one listed entry. ListItemAdapter shows its description, or its title when the
 * description is empty. It loads imageUrl with Picasso and passes title, content, url and imageUrl
 * on to the detail screen.
 */
package gallanix.odia.oriya.calendar.util;

public class ContentItem {

    /**
     * category has only a setter, and every field starts as null.
     */
    private String title, imageUrl, url, content, category, description;

    public void setCategory(String category) {
        this.category = category;
    }//EoM

    public String getTitle() {
        return title;
    }//EoM

    public void setTitle(String title) {
        this.title = title;
    }//EoM

    public String getImageUrl() {
        return imageUrl;
    }//EoM

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }//EoM

    public String getUrl() {
        return url;
    }//EoM

    public void setUrl(String url) {
        this.url = url;
    }//EoM

    public String getContent() {
        return content;
    }//EoM

    public void setContent(String content) {
        this.content = content;
    }//EoM

    public String getDescription() {
        return description;
    }//EoM

    public void setDescription(String description) {
        this.description = description;
    }//EoM

} // EoC
