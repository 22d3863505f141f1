package com.hz.map;

import com.hz.sprite.GameSprite;

/**
 * The map's sprite layer: mapSpriteIDList[i] is the sprite id of slot i (-1 once made) and
 * mapSprites[i] its sprite.
 */
public class PlayerLayer {
	public short[] mapSpriteIDList;
	public GameSprite[] mapSprites;
}
