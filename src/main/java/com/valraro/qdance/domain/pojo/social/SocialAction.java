/*
 * Lists two social reactions as lowercase enum constants, with no behavior.
 */
package com.valraro.qdance.domain.pojo.social;

public enum SocialAction {
    like, dislike
}
