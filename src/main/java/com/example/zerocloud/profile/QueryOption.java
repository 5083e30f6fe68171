/*
 * Query choices with Chinese labels. Codes start at 3, so each code is its ordinal plus three; for
 * example, fileOrder has code 4.
 */
package com.example.zerocloud.profile;

public enum QueryOption {
    startTime("起止时间查询", 3),
    fileOrder("文件顺序查询", 4),
    startTimeAndfileOrder("起止时间和起始索引排序查询", 5);

    private String label;
    private int code;

    private QueryOption(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
