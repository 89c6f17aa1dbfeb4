"""Questions and answers (sence/answer): question lists by group, tag, solved state, keyword and page; one question
with its replies. Table `questions`: {topicid, groupid, tagid, subject, owner, view, time, solved, replies: [{trid,
content, favor, time}]}."""
from server import S, on, find, Fail

PAGE_SIZE = 10


def row(q):
    return {'topicid': q['topicid'], 'groupid': q['groupid'], 'tagid': q['tagid'], 'subject': q['subject'],
            'owner': q['owner'], 'view': str(q['view']), 'time': q['time'], 'reply': str(len(q['replies'])),
            'answer': q['replies'][0]['content'] if q['replies'] else ''}


@on('get', 'listing', 'topic')
def question_list(p, req):
    qs = S['questions']
    if p.get('tagid'):
        qs = [q for q in qs if q['tagid'] == str(p['tagid'])]
    elif p.get('groupid'):
        qs = [q for q in qs if q['groupid'] == str(p['groupid'])]
    elif 'keyword' in p:
        qs = [q for q in qs if str(p['keyword']) in q['subject']]
    if p.get('solve') in ('true', 'false'):
        qs = [q for q in qs if q['solved'] == (p['solve'] == 'true')]
    page = int(p.get('page') or 1)
    qs = sorted(qs, key=lambda q: q['time'], reverse=True)[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
    if page > 1 and not qs:
        raise Fail('没有更多数据')
    return [row(q) for q in qs]


@on('get', 'topic', 'content')
def question_detail(p, req):
    q = find('questions', topicid=p.get('topicid'))
    if q is None:
        raise Fail('问题不存在')
    q['view'] = int(q['view']) + 1
    out = row(q)
    out['replies'] = [dict(r, topicid=q['topicid']) for r in q['replies']]
    return out
