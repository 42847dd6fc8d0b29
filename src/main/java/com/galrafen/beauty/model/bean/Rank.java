/*
 * Identifies a rank by rank_id alone: equals and hashCode both ignore rank_name and handle a null
 * rank_id, so two Ranks with rank_id "5" are equal.
 */
package com.galrafen.beauty.model.bean;

public class Rank {
    public String rank_id;
    public String rank_name;

    /**
     * Any failure is caught and yields false, whether it is a ClassCastException from a non-Rank
     * argument or a NullPointerException from a null argument.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Rank rank = (Rank) o;
            return rank_id == null ? rank.rank_id == null : rank_id.equals(rank.rank_id);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return rank_id == null ? 0 : rank_id.hashCode();
    }
}
