/*
 * BaseEvent specialised to Tags, built with a payload only, so type stays 0.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.Tags;

public class TagsEvent extends BaseEvent<Tags> {
	public TagsEvent(Tags data) {
		super(data);
	}
}
