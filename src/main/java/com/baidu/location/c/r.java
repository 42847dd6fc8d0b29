package com.baidu.location.c;

class r extends Thread {
	final q.a a_3;

	r(q.a owner) {
		super();

		this.a_3 = owner;
	}

	@Override
	public void run() {
		super.run();

		q.access$6700(a_3.h, a_3.g);
	}

}
