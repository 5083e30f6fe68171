package com.example.zerocloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A memo: its title (nickname), its text (email) and the ids of the storage entries it is kept on
 * (tags).
 */
public class Memo implements Serializable {
	private String nickname;
	private String email;
	private List<Long> tags = new ArrayList<Long>();

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public List<Long> getTags() {
		return tags;
	}
}
