package com.misaza.global.third.callback;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private String userId;
    private String nickname;
    private String avatarUrl;
    private String email;
    private double amount;
    private int status;
    private final Map<String, Object> attributes = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public UserProfile setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public UserProfile setStatus(int status) {
        this.status = status;
        return this;
    }

    public UserProfile setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserProfile setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getUserId() {
        return userId;
    }


    public UserProfile setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public double getAmount() {
        return amount;
    }

    public UserProfile setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }
}
