package com.example.zerocloud.adapter;

import com.example.zerocloud.view.CircleImageView;

/**
 * Single-view holder stored in the tag of each grid row.
 */
public class GroupUserHolder {
    public CircleImageView avatarImage;
}
