package com.example.dell.xiaoyu.bean;

/**
 * One result of the image-recognition service: the recognised keyword, its category (root) and confidence score.
 */
public class ImageCognitonBeam {
    private String keyword;
    private String root;
    private double score;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
