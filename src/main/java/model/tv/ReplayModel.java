package model.tv;

//-----A replay is a game played earlier, with the same fields-----
public class ReplayModel extends GameModel {
}
