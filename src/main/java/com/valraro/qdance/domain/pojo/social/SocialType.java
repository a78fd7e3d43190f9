/*
 * Lists six content kinds as lowercase enum constants, with no behavior.
 */
package com.valraro.qdance.domain.pojo.social;

public enum SocialType {
	video, act, article, event, edition, performance
}
