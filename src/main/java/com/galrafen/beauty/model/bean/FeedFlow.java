/*
 * Bundles a list of Feed2 rows with one Circle and an int update_count.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class FeedFlow
{
    public List<Feed2> feed;
    public Circle circle;
    public int update_count;
}
