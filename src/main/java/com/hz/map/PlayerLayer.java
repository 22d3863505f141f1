package com.hz.map;

import com.hz.sprite.GameSprite;

public class PlayerLayer {
	public short[] mapSpriteIDList;
	public GameSprite[] mapSprites;
}
