package com.selravan.kids.extra.net;

//addterminal, parsed whole
//{"code":0,"desc":"","result":{"userterminalid":"XXX","terminalid":"XXX","confirmstate":1,"isOwner":0,"ownerphone":"XXX"}}

public class AddTerminalResult extends Result {
	public AddedTerminal result;
}
