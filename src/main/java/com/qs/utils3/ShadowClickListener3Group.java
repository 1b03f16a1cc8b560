package com.qs.utils3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * ShadowClickListener for a Group: a group's colour does not tint its children, so the shadow
 * goes to every actor inside it (nested groups included).
 */
public class ShadowClickListener3Group extends ShadowClickListener {

	@Override
	protected void downAction(InputEvent event) {
		shadeTree(event.getListenerActor());
	}

	private void shadeTree(Actor actor) {
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren())
				shadeTree(child);
		} else
			shade(actor);
	}
}
