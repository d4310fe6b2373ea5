/*
 * Holds one comment and, through replydata, its replies as objects of this same class, so Gson
 * builds a tree of any depth from nested JSON. Every field is read-only after parsing.
 */
package com.calverel.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a comment with its replies; a top-level comment is its own base parent.
 */
public class CommentListData {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Both this value and id are separately parsed Strings, so comparing them needs equals(); ==
     * would test object identity and usually be false even when the texts match.
     */
    @SerializedName("baseparentid")
    @Expose
    private String baseparentid;

    @SerializedName("author_fullname")
    @Expose
    private String author_fullname;

    @SerializedName("author_image")
    @Expose
    private String author_image;

    @SerializedName("authorid")
    @Expose
    private String authorid;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("created")
    @Expose
    private String created;

    /**
     * Same type as the enclosing class, so each reply can carry its own replydata; the list
     * defaults to empty when the key is missing, letting a leaf comment iterate nothing rather
     * than hit null.
     */
    @SerializedName("replydata")
    @Expose
    private List<CommentListData> replydata = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getBaseparentid() {
        return baseparentid;
    }

    public String getAuthor_fullname() {
        return author_fullname;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated() {
        return created;
    }

    public List<CommentListData> getReplydata() {
        return replydata;
    }
}
