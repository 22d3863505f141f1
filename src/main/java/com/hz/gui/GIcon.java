package com.hz.gui;

public class GIcon extends GWidget {

}
