/*
 * Describes one menu button: int ids, label text, normal and selected image strings, sort order,
 * type, an external link string and an optional nested ModuleEntity. Both the outer class and
 * ModuleEntity implement Serializable, and every field is a primitive, a String or that nested
 * class, so a button and its module serialize together as one object graph. There is no behaviour
 * beyond getters and setters.
 */
package com.android.jietian.seaeasily.bean;

import java.io.Serializable;

public class MenuButton implements Serializable {

    private int id;
    /**
     * valid is an int while enabled is a String, and the class checks neither value.
     */
    private int valid;
    /**
     * parentId and targetId are plain ints, so this object holds no reference to any other button.
     */
    private int parentId;
    private String enabled;
    private String text;
    private String image;
    private String selImage;
    /**
     * Null unless set, so a caller reading getModule().getName() must check getModule() for null
     * first.
     */
    private ModuleEntity module;
    /**
     * No ordering happens here, so a list of buttons stays in the order it was built unless a
     * caller sorts it by this value.
     */
    private int sort;
    private String freeType;
    private int targetId;
    private String type;
    /**
     * A long that is 0 when never set.
     */
    private long updateDate;
    private String externalLink;

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public String getSelImage() {
        return selImage;
    }

    public void setSelImage(String selImage) {
        this.selImage = selImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setModule(ModuleEntity module) {
        this.module = module;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public int getId() {
        return id;
    }

    public int getValid() {
        return valid;
    }

    public int getParentId() {
        return parentId;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }

    public ModuleEntity getModule() {
        return module;
    }

    public int getSort() {
        return sort;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getExternalLink() {
        return externalLink;
    }


    /**
     * 模块实体类
     */
    public static class ModuleEntity implements Serializable {
        /**
         * The module's id and valid are its own values, separate from the enclosing button's
         * fields with the same names.
         */
        private int id;
        private int valid;
        private String description;
        private String name;
        private String func;
        private String code;
        /**
         * This is kept as a String, unlike the button's long updateDate, so the two dates cannot
         * be compared without converting one of them.
         */
        private String createDate;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFunc(String func) {
            this.func = func;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public int getValid() {
            return valid;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getFunc() {
            return func;
        }

        public String getCode() {
            return code;
        }

    }

}
